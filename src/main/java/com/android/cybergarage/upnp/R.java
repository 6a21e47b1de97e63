package com.android.cybergarage.upnp;

public final class R {

    private R(){}
}
