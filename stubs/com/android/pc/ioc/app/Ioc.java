// Stand-in for android-pc-ioc's Ioc: holds the Application and hands out one DbUtils per database.
package com.android.pc.ioc.app;

import android.app.Application;

import com.android.pc.ioc.db.sqlite.DbUtils;

import java.util.HashMap;

public class Ioc {

    private static final Ioc IOC = new Ioc();

    private Application application;
    private final HashMap<String, DbUtils> dbs = new HashMap<String, DbUtils>();

    private Ioc() {
    }

    public static Ioc getIoc() {
        return IOC;
    }

    /** Called from Application.onCreate, before any database or transfer is used; a new Application drops the old DbUtils. */
    public synchronized void init(Application application) {
        if (this.application != application) {
            for (DbUtils db : dbs.values()) {
                db.initDB();
            }
            dbs.clear();
        }
        this.application = application;
    }

    public Application getApplication() {
        if (application == null) {
            throw new IllegalStateException("Ioc.getIoc().init(Application) was not called");
        }
        return application;
    }

    /** dir null: the app's databases folder. The same (dir, name) always gives the same DbUtils. */
    public synchronized DbUtils getDb(String dir, String name, int version) {
        String key = dir + "/" + name;
        DbUtils db = dbs.get(key);
        if (db == null) {
            db = new DbUtils(dir, name, version);
            dbs.put(key, db);
        }
        return db;
    }
}
