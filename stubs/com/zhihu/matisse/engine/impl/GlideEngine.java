/* Stand-in for the media picker (com.zhihu.matisse fork, not served here): the thumbnail loader of
 * the picker's own gallery. The system document picker shows its own, so this loads nothing. */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
