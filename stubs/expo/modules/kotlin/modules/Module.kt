// Stand-in for Expo's module API expo.modules.kotlin.modules (expo-modules-core, not on Maven):
// Module, the ModuleDefinition builder with Name, Events, Function and AsyncFunction, and sendEvent.
package expo.modules.kotlin.modules

import com.facebook.react.bridge.Promise
import expo.modules.kotlin.AppContext
import java.util.concurrent.Executors
import kotlin.reflect.KType
import kotlin.reflect.typeOf

abstract class Module {
  lateinit var appContext: AppContext

  val definitionData: ModuleDefinitionData by lazy { definition() }

  abstract fun definition(): ModuleDefinitionData

  fun sendEvent(name: String, body: Map<String, Any?>? = null) {
    require(name in definitionData.events) { "Event '$name' is not declared in ${definitionData.name}" }
    appContext.eventListener?.invoke(definitionData.name, name, body)
  }

  // Functions with arguments are member extensions here, so that inside ModuleDefinition { } a
  // lambda with no parameters resolves to the builder's own Function first.
  inline fun <reified R, reified P0> ModuleDefinitionBuilder.Function(name: String, crossinline body: (P0) -> R) {
    functions[name] = FunctionDefinition(false, listOf(typeOf<P0>())) { body(it[0] as P0) }
  }

  inline fun <reified R, reified P0, reified P1> ModuleDefinitionBuilder.Function(name: String, crossinline body: (P0, P1) -> R) {
    functions[name] = FunctionDefinition(false, listOf(typeOf<P0>(), typeOf<P1>())) { body(it[0] as P0, it[1] as P1) }
  }

  inline fun <reified R, reified P0, reified P1> ModuleDefinitionBuilder.AsyncFunction(name: String, crossinline body: (P0, P1) -> R) {
    functions[name] = FunctionDefinition(true, listOf(typeOf<P0>(), typeOf<P1>())) { body(it[0] as P0, it[1] as P1) }
  }
}

class FunctionDefinition(val isAsync: Boolean, val types: List<KType>, val body: (List<Any?>) -> Any?) {
  fun invoke(args: List<Any?>): Any? {
    require(args.size == types.size) { "Expected ${types.size} arguments, got ${args.size}" }
    return body(args.mapIndexed { i, arg -> convert(arg, types[i]) })
  }

  // JS numbers arrive as Double: each argument is brought to the type the function declares.
  private fun convert(value: Any?, type: KType): Any? = when {
    value == null -> null
    type.classifier == Int::class -> (value as Number).toInt()
    type.classifier == List::class -> (value as List<*>).map { convert(it, type.arguments[0].type!!) }
    else -> value
  }
}

class ModuleDefinitionData(
  val name: String,
  val events: Set<String>,
  val functions: Map<String, FunctionDefinition>
) {
  private val asyncQueue = Executors.newSingleThreadExecutor()

  /** Calls a function as JS would: a sync one settles the promise at once, an async one off the caller's thread. */
  fun call(functionName: String, args: List<Any?>, promise: Promise) {
    val function = functions[functionName]
      ?: return promise.reject("ERR_METHOD_NOT_FOUND", "$name has no function $functionName")
    val run = {
      try {
        promise.resolve(function.invoke(args).takeIf { it != Unit })
      } catch (e: Throwable) {
        promise.reject("ERR_FUNCTION_CALL", e.message, e)
      }
    }
    if (function.isAsync) asyncQueue.execute(run) else run()
  }
}

class ModuleDefinitionBuilder {
  private var name = ""
  private val events = mutableSetOf<String>()

  @PublishedApi
  internal val functions = mutableMapOf<String, FunctionDefinition>()

  fun Name(name: String) {
    this.name = name
  }

  fun Events(vararg events: String) {
    this.events += events
  }

  inline fun <reified R> Function(name: String, crossinline body: () -> R) {
    functions[name] = FunctionDefinition(false, emptyList()) { body() }
  }

  fun build() = ModuleDefinitionData(name, events, functions)
}

@Suppress("FunctionName")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()
