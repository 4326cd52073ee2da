/*
 * Each call inflates a layout, wraps it in a CircleAngleDialog through create, wires the buttons
 * to the caller's listener and shows the dialog. Every click handler dismisses the dialog before
 * calling the listener, so the listener runs with the dialog already closed. The door dialog is
 * the only one kept: doorDialog holds it from showDoorStatusDialog until dismissDoor. Because that
 * field is static, there is one door dialog for the whole app, and it keeps the passed Context
 * reachable until dismissDoor clears it.
 */
package cn.com.gallelia.shangxia.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.adapter.AdAdapter;
import cn.com.gallelia.shangxia.bean.AdBean;
import cn.com.gallelia.shangxia.bean.CarVoBean;
import cn.com.gallelia.shangxia.widget.CircleAngleDialog;

import com.jude.rollviewpager.RollPagerView;

import java.util.List;

/**
 * The app's small dialogs: door progress, hints with one or two buttons, photo source, ID photo
 * hint, ads, customer service and the confirmation before using a car.
 */
public class DialogUtil {

    /** The door dialog, kept so that dismissDoor can close it. */
    private static CircleAngleDialog doorDialog;

    /**
     * Every dialog here goes through this method, so they all share R.style.dialog.
     */
    private static CircleAngleDialog create(Context context, View layout) {
        return new CircleAngleDialog(context, layout, R.style.dialog);
    }

    /**
     * type 0 opening, 1 locking, 2 finding the car: a dialog that cannot be cancelled, counting
     * the seconds until dismissDoor. A dialog still open is closed first.
     */
    public static void showDoorStatusDialog(Context context, int type) {
        // Closing a previous door dialog fires its dismiss listener, which cancels that dialog's
        // counter before a new one starts.
        dismissDoor();
        View layout = LayoutInflater.from(context).inflate(R.layout.dlg_door, null);
        TextView tvStatus = (TextView) layout.findViewById(R.id.tv_door_status);
        // Any type other than 0 or 1 shows the car-finding text.
        tvStatus.setText(type == 0 ? "正在开门" : type == 1 ? "正在关门" : "正在寻车");
        // The counter gets 60000, 1000, the status TextView and the type. It is declared final so
        // the dismiss listener below can cancel it.
        final OpenDoorCount count = new OpenDoorCount(60000, 1000, tvStatus, type);
        doorDialog = create(context, layout);
        // Because the dialog is not cancellable, Back does not close it; dismissDoor does.
        doorDialog.setCancelable(false);
        // The counter is cancelled on any dismissal, so it cannot keep writing to a closed
        // dialog's TextView.
        doorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                count.cancel();
            }
        });
        doorDialog.show();
        // The counter starts only after the dialog is shown.
        count.start();
    }

    public static void dismissDoor() {
        // Nothing happens when no door dialog was shown. The reference is cleared either way, so a
        // later call does nothing.
        if (doorDialog != null) {
            if (doorDialog.isShowing()) {
                doorDialog.dismiss();
            }
            doorDialog = null;
        }
    }

    /** Message with 确定 and 取消. */
    public static void showHintDialog(Context context, String msg, OnDialogDoubleClickListener listener) {
        // The two-button form with the default texts.
        showHintDialog3(context, msg, "确定", "取消", listener);
    }

    /** Message with one 确定. */
    public static void showHintDialog2(Context context, String msg, OnDialogClickListener listener) {
        // This behaves the same as showHintDialog9: both use the single-button form.
        showOneButton(context, msg, listener);
    }

    /** Message with one 确定. */
    public static void showHintDialog9(Context context, String msg, OnDialogClickListener listener) {
        showOneButton(context, msg, listener);
    }

    /** Message with a confirm and a cancel button of the given texts. */
    public static void showHintDialog3(Context context, String msg, String confirmText, String cancelText,
                                       final OnDialogDoubleClickListener listener) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dlg_hint, null);
        final CircleAngleDialog dialog = create(context, layout);
        // With cancelling off, the dialog closes through its buttons, each of which calls one
        // listener method.
        dialog.setCancelable(false);
        ((TextView) layout.findViewById(R.id.tv_content)).setText(msg);
        TextView tvConfirm = (TextView) layout.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
        tvConfirm.setText(confirmText);
        tvCancel.setText(cancelText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check, so callers must pass one.
                dialog.dismiss();
                listener.onConfirm(v);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClose(v);
            }
        });
        dialog.show();
    }

    private static void showOneButton(Context context, String msg, final OnDialogClickListener listener) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dlg_hint, null);
        final CircleAngleDialog dialog = create(context, layout);
        dialog.setCancelable(false);
        ((TextView) layout.findViewById(R.id.tv_content)).setText(msg);
        // Hiding cancel and its divider leaves confirm alone in the shared dlg_hint layout.
        layout.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        layout.findViewById(R.id.v_divider).setVisibility(View.GONE);
        layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onConfirm(v);
            }
        });
        dialog.show();
    }

    /**
     * How to photograph the ID card (type 1, the only one asked for); 去拍照 calls onConfirm with
     * no car.
     */
    public static void showIdIdentify(int type, Context context, final OnSelectCarListener listener) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dlg_id_identify, null);
        final CircleAngleDialog dialog = create(context, layout);
        // Confirm passes null for the car. Cancel only dismisses and calls nothing.
        // setCancelable(false) is not called here.
        layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onConfirm(v, null);
            }
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Camera, album or cancel. */
    public static void showSeletPhotoDialog(Context context, OnDialogSlectPhotoClickListener listener) {
        showPhotoDialog(context, true, listener);
    }

    /** Camera or cancel: its caller takes the driving licence with the camera only. */
    public static void showSeletPhotoDialog2(Context context, OnDialogSlectPhotoClickListener listener) {
        showPhotoDialog(context, false, listener);
    }

    private static void showPhotoDialog(Context context, boolean withAlbum,
                                        final OnDialogSlectPhotoClickListener listener) {
        // This shares one layout for both variants. setCancelable(false) is not called, so onClose
        // comes only from the cancel button.
        View layout = LayoutInflater.from(context).inflate(R.layout.dlg_photo, null);
        final CircleAngleDialog dialog = create(context, layout);
        layout.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onPhoto(v);
            }
        });
        // Without the album option, the button is hidden and gets no listener, so onSystem is
        // never called through showSeletPhotoDialog2.
        if (withAlbum) {
            layout.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onSystem(v);
                }
            });
        } else {
            layout.findViewById(R.id.tv_album).setVisibility(View.GONE);
        }
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClose(v);
            }
        });
        dialog.show();
    }

    /** The ads' pictures, one page each, and 关闭. */
    public static void showADDialog(final Context context, final List<AdBean> data) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dlg_ad, null);
        final CircleAngleDialog dialog = create(context, layout);
        RollPagerView vpAd = (RollPagerView) layout.findViewById(R.id.vp_ad);
        // AdAdapter receives the list as passed, and RollPagerView pages through it.
        vpAd.setAdapter(new AdAdapter(context, data));
        // Closing only dismisses the dialog; no callback is reported.
        layout.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The service phone from the app config (SP "phone") and a button that dials it. */
    public static void showKefuDialog(final Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dlg_kefu, null);
        final CircleAngleDialog dialog = create(context, layout);
        // The number is read once when the dialog is built, so the number shown and the number
        // dialled always match.
        final String phone = SPUtil.getString("phone", "");
        ((TextView) layout.findViewById(R.id.tv_phone)).setText(phone);
        layout.findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission. The user still places the call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Asks before opening the car to start using it (billing starts). */
    public static void showConfirmRecent(Context context, OnDialogDoubleClickListener listener) {
        // This reuses the two-button hint with its own texts. The caller's onConfirm runs only
        // after 确认用车.
        showHintDialog3(context, "开门后将开始用车并计费，确认用车吗？", "确认用车", "取消", listener);
    }

    /**
     * Used by the single-button hints and called once, after dismissal.
     */
    public interface OnDialogClickListener {
        void onConfirm(View view);
    }

    /**
     * onConfirm and onClose come from the two buttons. Each runs after the dialog is dismissed.
     */
    public interface OnDialogDoubleClickListener {
        void onConfirm(View view);

        void onClose(View view);
    }

    /**
     * onPhoto is the camera button, onSystem the album button and onClose the cancel button.
     */
    public interface OnDialogSlectPhotoClickListener {
        void onPhoto(View view);

        void onSystem(View view);

        void onClose(View view);
    }

    /**
     * Within this class, only showIdIdentify calls this, and always with a null car.
     */
    public interface OnSelectCarListener {
        void onConfirm(View view, CarVoBean carVoBean);
    }
}
