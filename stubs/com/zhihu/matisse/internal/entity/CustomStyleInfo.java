/* Stand-in for the media picker (com.zhihu.matisse fork, not served here): the picker screen's
 * title. */
package com.zhihu.matisse.internal.entity;

public class CustomStyleInfo {
    final String title;

    public CustomStyleInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
