// Stand-in for the Bukkit API, not the real one: the bundled config.yml's materials, AIR and DIRT.
package org.bukkit;

public enum Material {
    AIR, DIRT,
    OAK_LOG, BIRCH_LOG, SPRUCE_LOG,
    STONE, COBBLESTONE, COAL_ORE, IRON_ORE,
    WOODEN_AXE, STONE_AXE, IRON_AXE, DIAMOND_AXE,
    WOODEN_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
