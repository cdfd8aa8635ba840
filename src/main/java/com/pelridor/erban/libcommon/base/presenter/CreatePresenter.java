/*
 * Runtime annotation placed on a view class to name the presenter class that
 * ReflectPresenterFactory instantiates; because it is @Inherited, subclasses of an annotated class
 * carry it too.
 */
package com.pelridor.erban.libcommon.base.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Presenter创建的注解自动配置
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface CreatePresenter {

    Class<? extends BasePresenter> presenterClass();
}
