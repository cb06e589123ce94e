package com.cyvomex.support;

/**
 * State of the view.
 */
public enum ViewState {
    /**
     * Each constant names one display state of the view.
     */
    DEFAULT, RESIZED, EXPANDED, HIDDEN, LEFT_BEHIND, OPENED, LOADING
}
