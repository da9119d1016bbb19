package cn.imeiadx.jsdk.jy.mob;

/** Stand-in for the imeiadx ad listener. */
public interface JyAdListener2 {
    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onClosed();

    void onNoAD(String reason);
}
