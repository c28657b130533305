// Stand-in for the build marker the AppDynamics agent generates (the agent is not on the build's
// class path): the flag the instrumented classes set once in their static blocks.
package com.appdynamics.eumagent.runtime;

public class BuildInfo {
    public static boolean appdynamicsGeneratedBuildId_adcded60_fb24_44ce_96dd_83f69084bea3;
}
