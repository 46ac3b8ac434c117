/*
 * Adds no members of its own, so it behaves as BaseApplication does.
 */
package com.solrano.download.application;

import solrano.base.application.BaseApplication;

public class DmApplication extends BaseApplication {

}
