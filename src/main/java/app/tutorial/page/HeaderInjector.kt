package app.tutorial.page

import app.util.SessionPrefs
import g.j.a.b.h2.d0
import g.j.a.b.h2.p_2

object HeaderInjector : d0.b {
    override fun a(request: p_2): p_2 {
        return request.e(
            mapOf(
                "Authorization" to "Bearer ${SessionPrefs.getAuthorization()}",
                "Accept" to "application/json",
                "Content-Type" to "application/json",
                "copyright" to "Copyright (c) 2014-2020 Lotmark Co.",
                "category" to "lotmark",
                "package" to "Lotmark2-Android",
                "license" to "Proprietary",
                "link" to "http://www.lotmark.example/",
                "author" to "Lotmark Co."
            ))
    }
}
