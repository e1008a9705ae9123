/*
 * Shows the menus' account panel and keeps it in step with the sign-in state held by
 * AccountManager. setShown(true) calls refresh, which either shows the sign-out button and account
 * type, or clears the QR image and calls requestQr. The QR callbacks draw the code, renew it when
 * it expires, and call refresh again after a successful sign-in. The host supplies a
 * FragmentManager for the sign-out dialog, and optionally listeners for sign-in events and for
 * D-pad moves that leave the panel.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.account.AccountManager;
import app.leanback.listener.ItemActionListener;
import app.login.LoginListener;
import app.ui.dialog.PersonalCenterDialogFragment;
import app.user.common.QrCallback;
import app.util.ImageLoader;

import com.kklive.sun.R;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

/**
 * Personal centre of the menus: the sign-in QR code while signed out, the account state and a
 * sign-out button (confirmed in a dialog) while signed in.
 */
public class PersonalCenterView extends FrameLayout {

    /** Confirmation of the sign-out dialog. */
    public interface OnActionListener {
        void onConfirm();
    }

    /**
     * Passed as the last argument of every requestLoginQr call made from this panel.
     */
    public static final String SOURCE = "personal_center";

    public ImageView qrView;
    public TextView tipView;
    public TextView logoutView;
    public FragmentManager manager;
    public LoginListener loginListener;
    public ItemActionListener overStep;
    /**
     * Set only by setShown; onData and onRefresh check it, so answers that arrive after the panel
     * is hidden are dropped.
     */
    public boolean shown;

    public PersonalCenterView(Context context) {
        this(context, null);
    }

    public PersonalCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_personal_center, this, true);
        qrView = findViewById(R.id.personal_qr);
        tipView = findViewById(R.id.personal_tip);
        logoutView = findViewById(R.id.personal_logout);
        ScaleSizeUtil.getInstance().scaleView(this);
        // One listener serves both focusable children. Only key-down events are handled, so each
        // press acts once and key-up falls through.
        OnKeyListener keys = (v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Directions become action codes 0 left, 1 up, 2 right and 3 down, which
                    // onStep and overStep receive.
                    return onStep(v, 0);
                case KeyEvent.KEYCODE_DPAD_UP:
                    return onStep(v, 1);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return onStep(v, 2);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return onStep(v, 3);
                default:
                    return false;
            }
        };
        qrView.setOnKeyListener(keys);
        logoutView.setOnKeyListener(keys);
        logoutView.setOnClickListener(v -> confirmLogout());
    }

    private boolean onStep(View v, int action) {
        // Up and down stay inside; left and right leave through the host.
        if (action == 1 || action == 3) {
            return true;
        }
        // Left (0) and right (2) are consumed only when the host listener handles them. With no
        // listener the key is returned unhandled, and Android's default focus search runs.
        return overStep != null && overStep.onItemAction(v, null, action);
    }

    public void setOverStep(ItemActionListener listener) {
        this.overStep = listener;
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    /** Shows the centre with the current sign-in state, or hides it. */
    public void setShown(boolean show) {
        shown = show;
        setVisibility(show ? VISIBLE : GONE);
        if (show) {
            refresh();
        }
    }

    /** Focus moves into the centre. */
    public void enter() {
        // The sign-out button is visible only while signed in; otherwise the QR view takes focus.
        if (logoutView.getVisibility() == VISIBLE) {
            logoutView.requestFocus();
        } else {
            qrView.requestFocus();
        }
    }

    public void refresh() {
        AccountManager account = AccountManager.getInstance();
        if (account.isLoggedIn()) {
            qrView.setVisibility(GONE);
            logoutView.setVisibility(VISIBLE);
            tipView.setText(account.isVip() ? "已登录：VIP会员" : "已登录：普通用户");
            return;
        }
        logoutView.setVisibility(GONE);
        qrView.setVisibility(VISIBLE);
        // The old code is cleared first, so an expired image is not shown while the new one loads.
        qrView.setImageDrawable(null);
        tipView.setText("微信扫码登录");
        requestQr();
    }

    private void requestQr() {
        AccountManager.getInstance().requestLoginQr(new QrCallback() {
            @Override
            public void onData(QrCodeDataEntity data) {
                if (!shown) {
                    return;
                }
                // onLoginStarted is told only after a code has been received for a panel that is
                // still shown.
                ImageLoader.loadQrCode(qrView, data.getData().getUrl(),
                        ScaleSizeUtil.getInstance().scaleWidth(300), 0);
                if (loginListener != null) {
                    loginListener.onLoginStarted();
                }
            }

            @Override
            public void onError() {
                // Unlike onData, this does not check shown; the message stays until the next
                // refresh resets the tip.
                tipView.setText("二维码加载失败，请稍后重试");
            }

            @Override
            public void onRefresh() {
                // An expired code is replaced while the centre is open.
                if (shown && !AccountManager.getInstance().isLoggedIn()) {
                    requestQr();
                }
            }

            @Override
            public void onLoadError(int code) {
                // Every load error code gets the same message as onError.
                onError();
            }

            @Override
            public void onLoginResult(boolean isSucc) {
                if (!isSucc) {
                    return;
                }
                // The panel switches to its signed-in layout before the listener is told.
                refresh();
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
            }
        }, "", "", SOURCE);
    }

    private void confirmLogout() {
        // Without a FragmentManager the sign-out click does nothing, so setManager must be called
        // first.
        if (manager == null) {
            return;
        }
        new PersonalCenterDialogFragment(getContext(), () -> {
            // Signing out drops the stored user, and with it every right it held.
            AccountManager.getInstance().setUser(new AccountManager.UserData());
            // Refreshing after the user is cleared brings back the QR view and starts a new code
            // request.
            refresh();
            if (loginListener != null) {
                loginListener.onLogout();
            }
        }).show(manager, "PersonalCenterDialogFragment");
    }
}
