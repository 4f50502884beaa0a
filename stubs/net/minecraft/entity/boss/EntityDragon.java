// Stand-in for Minecraft: at 0 health the dragon runs its 200-tick death animation, then drops its XP.
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;

public class EntityDragon extends EntityLiving {

    public static final int VANILLA_XP = 500;

    public int field_70995_bG;

    public EntityDragon(World world) {
        super(world);
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(200.0D);
        func_70606_j(200.0F);
    }

    @Override
    protected void func_70609_aI() {
        if (++field_70995_bG < 200) return;
        // All XP drops at tick 200; Minecraft's dragon releases it in parts from tick 150 on.
        LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, VANILLA_XP);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            int xp = event.getDroppedExperience();
            while (xp > 0) {
                int split = EntityXPOrb.func_70527_a(xp);
                xp -= split;
                field_70170_p.func_72838_d(new EntityXPOrb(field_70170_p, field_70165_t, field_70163_u, field_70161_v, split));
            }
        }
        func_70106_y();
    }
}
