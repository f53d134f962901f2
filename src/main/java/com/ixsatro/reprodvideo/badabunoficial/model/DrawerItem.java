/*
 * Mutable row of the side menu with no constructor arguments; icon, title and key stay null until
 * their setters are called, so callers fill each row through the setters.
 */
package com.ixsatro.reprodvideo.badabunoficial.model;

/**
 * Una fila del menú lateral: el glifo del icono, el título y la clave que recibe el listener.
 */
public class DrawerItem {
    private String icon;
    private String title;
    private String key;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
