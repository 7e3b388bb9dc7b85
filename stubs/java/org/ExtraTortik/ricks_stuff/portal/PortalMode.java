// Stand-in for Rick's Stuff's portal gun modes.
package org.ExtraTortik.ricks_stuff.portal;

public enum PortalMode {
    BLOCK,
    AIR
}
