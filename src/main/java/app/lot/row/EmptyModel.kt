package app.lot.row

import g.a.a.t_2

abstract class EmptyModel : t_2<EmptyHolder>()
