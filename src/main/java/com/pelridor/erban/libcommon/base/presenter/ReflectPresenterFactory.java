/*
 * Builds presenters by reflection from the class named in a view's CreatePresenter annotation:
 * of() reads the annotation and wraps the named class, and createPresenter() instantiates that
 * class on every call.
 */
package com.pelridor.erban.libcommon.base.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;

public class ReflectPresenterFactory<V extends MvpView, P extends BasePresenter<V>>
        implements PresenterFactory<V, P> {

    private final Class<P> presenterClass;

    private ReflectPresenterFactory(Class<P> clazz) {
        presenterClass = clazz;
    }

    public static <V extends MvpView, P extends BasePresenter<V>> ReflectPresenterFactory<V, P> of(Class<?> viewClass) {
        Class<? extends BasePresenter> presenterClass = null;
        // getAnnotation also finds the annotation on a superclass of viewClass, because
        // CreatePresenter is @Inherited.
        CreatePresenter annotation = viewClass.getAnnotation(CreatePresenter.class);
        if (annotation != null) {
            presenterClass = annotation.presenterClass();
        }
        // A view class without the annotation yields null rather than a factory, so callers must
        // check the result before use.
        return presenterClass != null ? new ReflectPresenterFactory(presenterClass) : null;
    }

    @Override
    public P createPresenter() {
        try {
            // newInstance needs an accessible no-argument constructor; each call returns a fresh
            // presenter, and any failure is printed and rethrown as an unchecked exception.
            return (P) presenterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Presenter 创建失败，检查是否声明了@CreatePresenter(presenterClass = xxx.class)注解！！！----", e);
        }
    }

}
