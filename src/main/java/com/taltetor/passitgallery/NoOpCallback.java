/*
 * A LockScreen that does nothing on show or hide and always reports inactive.
 */
package com.taltetor.passitgallery;

public class NoOpCallback implements LockScreen {
    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isActive() {
        return false;
    }


}
