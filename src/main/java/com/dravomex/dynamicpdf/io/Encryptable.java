package com.dravomex.dynamicpdf.io;

/**
 * An object part whose bytes are encrypted when written.
 */
interface Encryptable {
}
