// The list that Expo's autolinking generates for this app: the Expo modules in the tree.
package expo.modules

import expo.modules.kotlin.ModulesProvider
import expo.modules.kotlin.modules.Module
import expo.modules.msigner.MsignerModule
import expo.modules.shanyan.ShanyanModule

class ExpoModulesPackageList : ModulesProvider {
  override fun getModulesList(): List<Class<out Module>> =
    listOf(MsignerModule::class.java, ShanyanModule::class.java)
}
