// Stand-in for the Wacom ink library (WILL, not served by any registry): a piece of an ink path.
// The app only names the type.
package com.wacom.ink.path;

public class PathChunk {
}
