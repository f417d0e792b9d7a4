package com.sy.oasys;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 工作 1：没人登录时启动应用，转到登录界面。 */
public class LaunchTest extends AppCase {
    @Test
    public void launchWithNobodySignedInShowsLogin() {
        assertTrue(launch() instanceof LoginActivity);
    }
}
