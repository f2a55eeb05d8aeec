/*
 * Holds a user name, password, captcha and captcha key; with private fields and only setters, the
 * values can be read back only through reflection, for example by a reflection-based serializer.
 */
package cn.bralevik.com.myapplication.object;

/**
 * Request body for logging in with a captcha.
 */
public class CaptchaLoginRequestDao {

    private String UserName;
    private String Password;
    private String Captcha;
    private String CaptchaKey;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setCaptcha(String Captcha) {
        this.Captcha = Captcha;
    }

    public void setCaptchaKey(String CaptchaKey) {
        this.CaptchaKey = CaptchaKey;
    }
}
