/*
 * A callback that receives true when the plugin was installed and false otherwise.
 */
package com.brinofen.b2c.api.core;

public interface InstallReceiverListener {

	void notifyInstallState(boolean isInstalled);
}
