// Stand-in for Minecraft: a player keeps the chat it receives.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {

    public final List<ITextComponent> chat = new ArrayList<>();

    public EntityPlayer(World world) {
        super(world);
    }

    /**
     * Recorded here; the game keeps no such list.
     */
    @Override
    public void func_145747_a(ITextComponent component) {
        chat.add(component);
    }
}
