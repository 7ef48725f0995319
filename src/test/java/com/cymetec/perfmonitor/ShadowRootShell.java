package com.cymetec.perfmonitor;

import com.cymetec.perfmonitor.core.RootShell;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadow of RootShell whose `cat` gives the contents that the test puts in [files]. */
@Implements(RootShell.class)
public class ShadowRootShell {
    static final Map<String, String> files = new HashMap<>();

    @Implementation
    protected String runCommand(String command) {
        return command.startsWith("cat ") ? files.get(command.substring(4)) : null;
    }
}
