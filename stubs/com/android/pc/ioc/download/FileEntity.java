// Stand-in for android-pc-ioc's FileEntity: the stored record of a download (url, file, bytes loaded, done).
package com.android.pc.ioc.download;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;

public class FileEntity {

    private long id;
    private String url;
    private String path;
    private long length;
    private long loadedLength;
    private boolean sucess;

    static DbUtils db() {
        return Ioc.getIoc().getDb(null, "pc_ioc.db", 1);
    }

    public static FileEntity getEntityByUrl(String url) {
        return url == null ? null : db().<FileEntity>findFirst(Selector.from(FileEntity.class).where("url", "=", url));
    }

    static FileEntity create(String url, String path) {
        FileEntity e = new FileEntity();
        e.url = url;
        e.path = path;
        db().save(e);
        return e;
    }

    void store(long loaded, long total, boolean done) {
        loadedLength = loaded;
        length = total;
        sucess = done;
        db().update(this, WhereBuilder.b("id", "=", id));
    }

    void restart(String newPath) {
        path = newPath;
        store(0, 0, false);
    }

    public String getUrl() {
        return url;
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

    public boolean isSucess() {
        return sucess;
    }
}
