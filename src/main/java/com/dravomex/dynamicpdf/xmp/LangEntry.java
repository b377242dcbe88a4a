package com.dravomex.dynamicpdf.xmp;

/**
 * A text in one language of a language alternative list.
 */
class LangEntry {
    private final String lang;
    private final String text;

    LangEntry(String lang, String text) {
        this.lang = lang;
        this.text = text;
    }

    String getLang() {
        return lang;
    }

    String getText() {
        return text;
    }
}
