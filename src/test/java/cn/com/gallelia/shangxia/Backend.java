/*
 * Lets tests talk to a local BackendServer through the app's own request queue. start binds port 0
 * so the system picks a free port, then points MyApplication.BASE_URL at it. call queues a
 * BaseRequest and runs the main looper through Wait until the reply listener has stored a result.
 * newMember chains three calls: a code request, a registration that uses the code the server
 * recorded, and a login.
 */
package cn.com.gallelia.shangxia;

import android.content.Context;

import backend.BackendServer;
import cn.com.gallelia.shangxia.config.Config;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.RequestManager;
import cn.com.gallelia.shangxia.net.params.LoginParam;
import cn.com.gallelia.shangxia.net.params.RegisterParam;
import cn.com.gallelia.shangxia.net.params.SendVerificationCodeParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.LoginResponse;
import cn.com.gallelia.shangxia.utils.AESCipher;
import cn.com.gallelia.shangxia.utils.MD5;
import cn.com.gallelia.shangxia.utils.Md5Util;
import cn.com.gallelia.shangxia.utils.SPUtil;

import java.util.concurrent.atomic.AtomicReference;

/** Starts the backend stand-in on a free port and points the app at it; stop it after the test. */
public final class Backend {

    private Backend() {
    }

    public static BackendServer start() {
        BackendServer server = BackendServer.start(0);
        // Set only after the bind, because the real port is known only once port 0 has been
        // resolved.
        MyApplication.BASE_URL = "http://127.0.0.1:" + server.getPort();
        return server;
    }

    /** Sends a param through the app's queue and waits for its reply. */
    public static <T> T call(AbstractParam param) {
        Context context = MyApplication.getContext();
        // The success listener runs on the main looper and writes the reply here. An error reply,
        // or a null success, never fills it, so Wait.until ends in its "timed out" AssertionError.
        AtomicReference<T> got = new AtomicReference<>();
        RequestManager.addToRequestQueue(new BaseRequest<T>(param, new MyResponseListener<T>(context) {
            @Override
            public void onResponse(T response) {
                got.set(response);
            }
        }, new MyResponseErrorListener(context)), context);
        Wait.until(() -> got.get() != null);
        return got.get();
    }

    /**
     * Registers a new member with this phone (password abc123), logs it in (SP "memberNo", as the
     * login screen does) and returns its member number.
     */
    public static String newMember(BackendServer server, String phone) throws Exception {
        // The same time string goes into both the param and the signature below, so the two must
        // match.
        String time = String.valueOf(System.currentTimeMillis());
        SendVerificationCodeParam code = new SendVerificationCodeParam();
        code.setMobilePhone(phone);
        code.setTime(time);
        code.setType(2);
        code.setTag(1);
        // The signature is the upper-cased MD5 of phone + time + 2 + key; the literal 2 must stay
        // equal to the setType(2) above.
        code.setSign(Md5Util.GetMD5Code(phone + time + 2 + Config.VERIFICATIONCODE_KEY).toUpperCase());
        call(code);
        // The password is hashed, then AES-encrypted; the same ciphertext is sent for both the
        // registration and the login.
        String password = AESCipher.aesEncryptString(MD5.Md5_("abc123"), Config.AES_APPKEY);
        RegisterParam register = new RegisterParam();
        register.setMobilePhone(phone);
        register.setPassword(password);
        // call(code) returned only after its reply, so the server has already recorded a code for
        // this phone.
        register.setVeCode(server.lastCode(phone));
        register.setInvitationCode("");
        call(register);
        LoginParam login = new LoginParam();
        login.setMobilePhone(phone);
        login.setPassword(password);
        LoginResponse loggedIn = call(login);
        // Stored under the same preference key the app's screens read the member number from.
        SPUtil.put("memberNo", loggedIn.getData().getMemberNo());
        return loggedIn.getData().getMemberNo();
    }
}
