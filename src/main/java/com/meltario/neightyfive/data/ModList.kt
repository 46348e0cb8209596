package com.meltario.neightyfive.data

/**
 * The mods of the content server's list, in its order.
 */
class ModList : ArrayList<Mod>()
