// Stand-in for the CyberLink UPnP library (org.cybergarage), written for this project.
package org.cybergarage.upnp.control;

import org.cybergarage.upnp.Action;

/** Receives each control action; returning false makes the device answer with a UPnP fault. */
@FunctionalInterface
public interface ActionListener {

    boolean actionControlReceived(Action action);
}
