/*
 * Keeps one saved flag recording whether the dragon was ever defeated, stored under the key
 * DATA_NAME and reached through get, which prefers world 0 of the server when there is one.
 */
package com.ralvarex.definitiveend.world;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

/**
 * WorldSavedData para los registros de datos del mundo
 */
public class ModWorldData extends WorldSavedData {
	private static final String DATA_NAME = "definitive_end_data";
	private boolean dragonEverDefeated = false;
	
	public ModWorldData() {
		super(DATA_NAME);
	}
	
	public ModWorldData(String name) {
		super(name);
	}
	
	/**
	 * Obtiene o crea la instancia de WorldSavedData para este mundo
	 */
	public static ModWorldData get(World world) {
		// Falls back to the given world when no server object is returned, so every call on a
		// server shares the storage of world 0.
		World overworld = world.func_73046_m() != null ? world.func_73046_m().func_71218_a(0) : world;
		MapStorage storage = overworld.func_175693_T();
		ModWorldData instance = (ModWorldData) storage.func_75742_a(ModWorldData.class, DATA_NAME);
		
		// Registering the new instance under DATA_NAME lets later calls find this same object
		// instead of creating another.
		if (instance == null) {
			instance = new ModWorldData();
			storage.func_75745_a(DATA_NAME, instance);
		}
		
		return instance;
	}
	
	public boolean isDragonEverDefeated() {
		return this.dragonEverDefeated;
	}
	
	public void setDragonEverDefeated(boolean value) {
		this.dragonEverDefeated = value;
		this.func_76185_a();
	}
	
	@Override
	public void func_76184_a(NBTTagCompound nbt) {
		// Reads the same "dragonEverDefeated" key that is written below, so both strings must stay
		// identical.
		this.dragonEverDefeated = nbt.func_74767_n("dragonEverDefeated");
	}
	
	@Override
	public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
		nbt.func_74757_a("dragonEverDefeated", this.dragonEverDefeated);
		return nbt;
	}
}
