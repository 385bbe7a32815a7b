package com.jalralin.collagemaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.baseutils.log.Logger;
import com.jalralin.baseutils.utils.PermissionUtils;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.AppState;
import com.jalralin.collagemaker.presenter.base.BasePresenter;
import com.jalralin.collagemaker.utils.ActionDispatcher;
import com.smartapp.photoeditor.collagemaker.R;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the screens that have a presenter. onCreate shows getLayoutId, binds its views, creates
 * the presenter and attaches this screen to it, all before the subclass code runs. A screen with
 * an @Subscribe method receives the app's events. Leaving an editor goes through exitHelper: the
 * exit prompt, or straight back to the home screen.
 */
public abstract class BaseMvpActivity extends BaseActivity {

    protected BasePresenter mPresenter;
    protected BasePresenter presenter;
    /**
     * Set when onCreate gives up (the presenter refused the saved state); the screen is finishing.
     */
    protected boolean destroyed;
    protected final KeyEventHandler mKeyEventHandler = new KeyEventHandler();
    protected final ExitHelper exitHelper = new ExitHelper();
    final Navigator navigator = new Navigator();

    private Unbinder unbinder;
    private Dialog exitDialog;

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    /**
     * The screen's name, used as its log tag. Screens override one of the two names.
     */
    protected String getPageName() {
        return getTagName();
    }

    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(getPageName(), "onCreate");
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = mPresenter = createPresenter();
        presenter.attachView(this);
        Intent intent = getIntent();
        if (!presenter.init(intent, intent != null ? intent.getExtras() : null, savedInstanceState)) {
            destroyed = true;
            finish();
            return;
        }
        if (hasSubscriber()) {
            ActionDispatcher.getInstance().register(this);
        }
    }

    /**
     * EventBus refuses a class without an @Subscribe method, so only screens that have one are
     * registered.
     */
    private boolean hasSubscriber() {
        for (Class<?> cls = getClass(); cls != null && cls != BaseMvpActivity.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissExitDialog();
        ActionDispatcher.getInstance().unregister(this);
        unbinder.unbind();
        presenter.destroy();
    }

    /**
     * Runs once the screen is idle after starting: the folder where pictures are saved is made to
     * exist, when storage may be written.
     */
    void checkLocationAll() {
        if (PermissionUtils.hasStoragePermission(this)) {
            Logger.info(getPageName(), "save path: " + AppPreferences.getSavePath(this));
        }
    }

    /**
     * Shows the prompt to leave the editor without saving.
     */
    final void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_exit_edit);
        exitDialog.setOnCancelListener(new ExitDialogCancelListener(this));
        exitDialog.findViewById(R.id.btn_exit_close).setOnClickListener(new ActivityBackClickListener(this));
        exitDialog.findViewById(R.id.btn_exit_cancel).setOnClickListener(new CancelExitListener(this));
        exitDialog.findViewById(R.id.btn_exit_leave).setOnClickListener(new ExitWithoutSaveListener(this));
        exitDialog.show();
    }

    void dismissExitDialog() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
    }

    private static final class ExitDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
        private final BaseMvpActivity activity;

        ExitDialogCancelListener(BaseMvpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(android.content.DialogInterface dialog) {
            activity.dismissExitDialog();
        }
    }

    /**
     * Leaving an editor.
     */
    protected final class ExitHelper {

        /**
         * True while the exit prompt is open.
         */
        public boolean isBusy() {
            return exitDialog != null && exitDialog.isShowing();
        }

        /**
         * force leaves at once for the photo picker of the editor's mode; otherwise the exit
         * prompt asks first, and leaving from it goes to the home screen.
         * Returns false when the screen is already finishing.
         */
        public boolean exit(Activity activity, boolean force) {
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            if (force) {
                dismissExitDialog();
                AppState.setFileSource(AppState.getMode());
                navigator.backToHome(BaseMvpActivity.this, true);
            } else {
                showExitDialog();
            }
            return true;
        }
    }

    /**
     * Back to the home screen, which is kept below the editors. An entry type set before (see
     * AppState.setFileSource) makes home open the photo picker again.
     */
    static final class Navigator {

        /**
         * finish closes the screen that leaves.
         */
        void backToHome(BaseMvpActivity activity, boolean finish) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            if (finish) {
                activity.finish();
            }
        }
    }

    /**
     * On the home screen, Back leaves the app only when pressed twice within two seconds.
     */
    protected static final class KeyEventHandler {
        private long lastBackTime;

        public boolean handleKeyDown(Activity activity, int keyCode) {
            if (keyCode != KeyEvent.KEYCODE_BACK || !(activity instanceof BaseMvpActivity)
                    || FragmentFactory.getBackStackCount((BaseMvpActivity) activity) > 0) {
                return false;
            }
            long now = System.currentTimeMillis();
            if (now - lastBackTime < 2000L) {
                lastBackTime = 0;
                return false;
            }
            lastBackTime = now;
            Toast.makeText(activity, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
