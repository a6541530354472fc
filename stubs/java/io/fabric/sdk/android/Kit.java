// Stand-in for the Fabric SDK's kit base type (crash reporting), which no registry serves here:
// what Fabric.with accepts.
package io.fabric.sdk.android;

public abstract class Kit {
}
