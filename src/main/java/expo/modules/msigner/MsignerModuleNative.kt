/*
 * Exposes a native sign function, whose library loads when the object is first used.
 */
package expo.modules.msigner

object MsignerModuleNative {
    external fun sign(bytecode: ByteArray, content: String): String

    /**
     * Runs once on first access, so the library is loaded before sign is called.
     */
    init {
        System.loadLibrary("msigner-lib");
    }
}
