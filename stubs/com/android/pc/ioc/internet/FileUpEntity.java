// Stand-in for the app's customised android-pc-ioc FileUpEntity: the stored record of a file waiting to be uploaded, with its progress.
package com.android.pc.ioc.internet;

import android.content.Context;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.calmenia.lubieducation.softschedule.bean.FilesBrowseBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUpEntity {

    static final String DB_NAME = "pc_ioc.db";
    private static final Gson GSON = new Gson();

    private int id;
    private String path;
    private long length;
    private long loadedLength;
    /** The owner the file is uploaded for (a course, schedule, project id...). */
    private String fid;
    /** Where the upload comes from ("1" courseware, "10" technology...). */
    private String fromwhere;
    private boolean publish;
    /** The FilesBrowseBean as JSON. */
    private String bean;

    private static DbUtils db() {
        return Ioc.getIoc().getDb(null, DB_NAME, 1);
    }

    /** Stores a record for the file and returns its id, or -1. */
    public static int getDbId(Context context, FilesBrowseBean fileBean, boolean isPublishFile, String path, String fid,
                              String fromwhere) {
        FileUpEntity e = new FileUpEntity();
        e.path = path;
        e.length = path == null ? 0 : new File(path).length();
        e.fid = fid;
        e.fromwhere = fromwhere;
        e.publish = isPublishFile;
        e.bean = GSON.toJson(fileBean);
        db().save(e);
        return e.id > 0 ? e.id : -1;
    }

    /** The files stored for this owner and origin, each with its record id as dbId. */
    public static List<FilesBrowseBean> getFilesListFromDB(String fid, String fromwhere) {
        List<FileUpEntity> records = db().findAll(Selector.from(FileUpEntity.class).where("fid", "=", fid)
                .and("fromwhere", "=", fromwhere).orderBy("id", false));
        ArrayList<FilesBrowseBean> files = new ArrayList<FilesBrowseBean>();
        for (FileUpEntity e : records) {
            FilesBrowseBean fileBean = GSON.fromJson(e.bean, FilesBrowseBean.class);
            if (fileBean != null) {
                fileBean.setDbId(e.id);
                files.add(fileBean);
            }
        }
        return files;
    }

    public static FileUpEntity getEntityById(String id) {
        return id == null ? null : db().<FileUpEntity>findFirst(Selector.from(FileUpEntity.class).where("id", "=", id));
    }

    public static FileUpEntity getEntityByMutilParams(String path, String fromwhere, String fid) {
        return db().findFirst(Selector.from(FileUpEntity.class).where("path", "=", path)
                .and("fromwhere", "=", fromwhere).and("fid", "=", fid));
    }

    public static void clearById(String id) {
        if (id != null) {
            db().delete(FileUpEntity.class, WhereBuilder.b("id", "=", id));
        }
    }

    /** Records the bytes sent so far (called by FastHttp while uploading). */
    void setLoaded(long loaded, long total) {
        loadedLength = loaded;
        length = total;
        db().update(this, WhereBuilder.b("id", "=", id));
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }

    public long getLoadedLength() {
        return loadedLength;
    }
}
