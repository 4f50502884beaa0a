// Stand-in for Forge.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;

public class LivingExperienceDropEvent extends LivingEvent {

    private int droppedExperience;

    /**
     * Unlike Forge, no attacking player; original amount not kept.
     */
    public LivingExperienceDropEvent(EntityLivingBase entity, int originalExperience) {
        super(entity);
        this.droppedExperience = originalExperience;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }

    public void setDroppedExperience(int droppedExperience) {
        this.droppedExperience = droppedExperience;
    }
}
