// Stand-in for the CyberLink UPnP library (org.cybergarage), written for this project.
package org.cybergarage.upnp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One received UPnP control action: its name, the input arguments taken from the request, and the
 * output arguments a listener sets for the response.
 */
public class Action {

    private final String name;
    private final Map<String, String> arguments = new LinkedHashMap<>();

    public Action(String name, Map<String, String> inputArguments) {
        this.name = name;
        arguments.putAll(inputArguments);
    }

    public String getName() {
        return name;
    }

    /** Returns null when the argument was neither sent nor set. */
    public String getArgumentValue(String argName) {
        return arguments.get(argName);
    }

    public void setArgumentValue(String argName, String value) {
        arguments.put(argName, value);
    }
}
