/*
 * Initializes Realm with the app context when constructed and sets a default configuration that
 * deletes the stored database whenever a schema migration would be needed, instead of migrating
 * it.
 */
package com.pelridor.xchat_core.realm;

import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmCoreImpl extends BaseCoreImpl implements IRealmCore {

    private Realm mRealm;

    public RealmCoreImpl() {
        Realm.init(BasicConfig.INSTANCE.getAppContext());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("yueyuexingqiu.realm").deleteRealmIfMigrationNeeded().build());
    }

}
