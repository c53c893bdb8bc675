package ir.prirerex.dopamine.components.otptextview;

public interface OTPListener {

    /** The user changed the code. */
    void onInteractionListener();

    /** All digits are entered. */
    void onOTPComplete(String otp);
}
