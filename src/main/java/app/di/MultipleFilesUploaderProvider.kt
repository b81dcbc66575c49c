/*
 * Koin factory that assembles a MultipleFilesUploader from two registry lookups, both in the
 * "main" scope. It first resolves the UploadcareConfig, then the Android Context, casts each to
 * its expected type and passes them to the constructor in that order. The incoming parameters are
 * ignored.
 */
package app.di

import android.content.Context
import app.util.uploadcare.config.UploadcareConfig
import com.rendarel.android.helpers.garmevex.upload.MultipleFilesUploader
import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

class MultipleFilesUploaderProvider(
        val koin: ModuleDefinition
) : (ParameterList) -> MultipleFilesUploader {
    override fun invoke(parameters: ParameterList): MultipleFilesUploader {
        val configParameterProvider = emptyParameterDefinition()
        val configScope = koin.koinContext.getScope("main")
        // Both the config and the Context must be resolvable in "main" before this factory runs. A
        // binding of the wrong type fails the cast with ClassCastException.
        val config = koin.koinContext.instanceRegistry
                .resolve(InstanceRequest("", UploadcareConfig::class, configScope, configParameterProvider)) as UploadcareConfig
        // The second lookup builds its own empty parameter definition and scope reference instead
        // of reusing the ones made for the config.
        val contextParameterProvider = emptyParameterDefinition()
        val contextScope = koin.koinContext.getScope("main")
        val context = koin.koinContext.instanceRegistry
                .resolve(InstanceRequest("", Context::class, contextScope, contextParameterProvider)) as Context
        return MultipleFilesUploader(
                config,
                context
        )
    }
}
