/*
 * Declares what a page offers: its typed content, navigation, window size and closing or quitting.
 */
package com.cyleto.components;

import java.net.URL;

import org.openqa.selenium.Dimension;

public interface Page<C extends Content> {

    /**
     * returns the content for the page
     */
    C getContent();
    void refresh();
    String getUrl();
    Dimension getSize();
    void setSize(int width, int height);

    /**
     * Delegates to the int overload, so an AWT dimension of 800 by 600 becomes setSize(800, 600).
     */
    default void setSize(java.awt.Dimension dimension) {
        setSize(dimension.width, dimension.height);
    }

    void close();

    void back();

    void forward();

    void navigateTo(String address);

    void navigateTo(URL address);

    void getURL();

    void quit();
}
