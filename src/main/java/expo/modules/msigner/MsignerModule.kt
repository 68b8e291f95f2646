package expo.modules.msigner

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class MsignerModule : Module() {

    override fun definition() = ModuleDefinition {
        Name("Msigner")

        AsyncFunction("sign") {
                bytecodePlain : List<Int>,
                content : String ->
            // Transform bytecodePlain (a List of Ints) to a ByteArray for use in the native method
            val bytecode = ByteArray(bytecodePlain.size)
            // toByte keeps the low 8 bits: 255 becomes -1 and 256 becomes 0, so out-of-range
            // values wrap silently.
            for(i in bytecodePlain.indices) bytecode[i] = bytecodePlain[i].toByte()

            // Call native method
            return@AsyncFunction MsignerModuleNative.sign(bytecode, content)

        }

        // Synchronous twin of sign; it blocks the JS caller until native code returns.
        Function("signSync") {
            bytecodePlain : List<Int>,
            content : String ->
            // Transform bytecodePlain (a List of Ints) to a ByteArray for use in the native method
            val bytecode = ByteArray(bytecodePlain.size)
            for(i in bytecodePlain.indices) bytecode[i] = bytecodePlain[i].toByte()

            // Call native method
            return@Function MsignerModuleNative.sign(bytecode, content)
        }
    }
}
