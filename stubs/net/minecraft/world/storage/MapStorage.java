// Stand-in for Minecraft: keeps WorldSavedData by name in <save folder>/data/<name>.dat.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

public class MapStorage {

    private final File dataDir;
    private final Map<String, WorldSavedData> loadedDataMap = new HashMap<>();

    public MapStorage(File saveDir) {
        this.dataDir = new File(saveDir, "data");
    }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> clazz, String dataIdentifier) {
        WorldSavedData data = loadedDataMap.get(dataIdentifier);
        File file = new File(dataDir, dataIdentifier + ".dat");
        if (data == null && file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                NBTTagCompound nbt = new NBTTagCompound();
                nbt.load(in);
                data = clazz.getConstructor(String.class).newInstance(dataIdentifier);
                data.func_76184_a(nbt);
                loadedDataMap.put(dataIdentifier, data);
            } catch (Exception e) {
                // A file that fails to load throws here; Minecraft logs the error and goes on.
                throw new IllegalStateException("Could not load " + file, e);
            }
        }
        return data;
    }

    public void func_75745_a(String dataIdentifier, WorldSavedData data) {
        loadedDataMap.put(dataIdentifier, data);
    }

    public void func_75744_a() {
        dataDir.mkdirs();
        for (WorldSavedData data : loadedDataMap.values()) {
            if (!data.func_76188_b()) continue;
            try (OutputStream out = new FileOutputStream(new File(dataDir, data.field_76190_i + ".dat"))) {
                data.func_189551_b(new NBTTagCompound()).store(out, null);
                data.func_76186_a(false);
            } catch (Exception e) {
                throw new IllegalStateException("Could not save " + data.field_76190_i, e);
            }
        }
    }
}
