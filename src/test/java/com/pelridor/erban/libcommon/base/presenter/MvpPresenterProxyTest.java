/*
 * Walks MvpPresenterProxy through one lifecycle. start builds the presenter that @CreatePresenter
 * names on Screen, attachView binds the view and pause unbinds it. saveState collects the
 * presenter's bundle and destroy ends the presenter. A second proxy given that bundle through
 * restoreState then creates its presenter from the saved state.
 */
package com.pelridor.erban.libcommon.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.MvpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MvpPresenterProxyTest {

    /**
     * Records what the proxy hands over: restored stays -1 until onCreatePresenter runs, becomes 0
     * when there is no saved state, and otherwise takes the int saved under "n", which
     * onSaveInstanceState always sets to 5.
     */
    public static class CountPresenter extends BasePresenter<MvpView> {
        int restored = -1;
        boolean destroyed;

        @Override
        public void onCreatePresenter(Bundle savedState) {
            restored = savedState == null ? 0 : savedState.getInt("n");
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt("n", 5);
        }

        @Override
        public void onDestroyPresenter() {
            destroyed = true;
        }
    }

    /**
     * ReflectPresenterFactory.of reads this annotation from Screen to decide which presenter class
     * to create.
     */
    @CreatePresenter(presenterClass = CountPresenter.class)
    static class Screen implements MvpView {
    }

    @Test
    public void viewIsBoundOnlyInForegroundAndStateSurvivesRecreation() {
        MvpPresenterProxy<MvpView, CountPresenter> proxy = new MvpPresenterProxy<>(ReflectPresenterFactory.of(Screen.class));
        Screen screen = new Screen();
        proxy.start();
        CountPresenter presenter = proxy.getPresenter();
        // start created the presenter without saved state, so restored is 0 rather than -1.
        assertEquals(0, presenter.restored);
        proxy.attachView(screen);
        assertSame(screen, presenter.getMvpView());
        proxy.pause();
        // After pause the presenter no longer holds the view.
        assertNull(presenter.getMvpView());
        Bundle saved = proxy.saveState();
        proxy.destroy();
        assertTrue(presenter.destroyed);

        MvpPresenterProxy<MvpView, CountPresenter> recreated = new MvpPresenterProxy<>(ReflectPresenterFactory.of(Screen.class));
        // restoreState runs before the first getPresenter, so the new presenter is created from
        // the bundle and reads 5.
        recreated.restoreState(saved);
        assertEquals(5, recreated.getPresenter().restored);
    }
}
