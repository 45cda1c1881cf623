// Stand-in for the smart-pen SDK (com.smart.pen.core, not served by any registry): one pen
// position. The app only names the type.
package com.smart.pen.core.model;

public class Coordinates {
}
