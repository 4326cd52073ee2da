package cn.com.gallelia.shangxia.inface;

import cn.com.gallelia.shangxia.bean.UpdateBean;

/**
 * Callbacks for the outcomes of a version check, including forced-update confirm and cancel.
 */
public interface OnCheckVersionListener {

    void onError();

    void onHaveNew();

    void onHaventNew();

    void forceConfirm(UpdateBean model);

    void forceCancel();

}
