// Stand-in for Fabric (io.fabric, not served by any registry): the base of the kits Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
