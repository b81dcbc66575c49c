package app.di

import android.content.Context
import app.util.uploadcare.config.UploadcareConfig
import com.rendarel.android.helpers.garmevex.upload.MultipleFilesUploader
import org.koin.core.parameter.ParameterList
import s.c.b.c.d_2
import s.c.c.a.a

class MultipleFilesUploaderProvider(
        val koin: a
) : (ParameterList) -> MultipleFilesUploader {
    override fun invoke(parameters: ParameterList): MultipleFilesUploader {
        val configParameterProvider = s.c.b.d.a.a()
        val configScope = koin.c().e("main")
        val config = koin.c().b()
                .n(d_2("", UploadcareConfig::class, configScope, configParameterProvider)) as UploadcareConfig
        val contextParameterProvider = s.c.b.d.a.a()
        val contextScope = koin.c().e("main")
        val context = koin.c().b()
                .n(d_2("", Context::class, contextScope, contextParameterProvider)) as Context
        return MultipleFilesUploader(
                config,
                context
        )
    }
}
