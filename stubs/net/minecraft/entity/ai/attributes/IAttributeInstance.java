// Stand-in for Minecraft: an attribute's value is its base value.
package net.minecraft.entity.ai.attributes;

public class IAttributeInstance {

    private double baseValue;

    public IAttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public void func_111128_a(double value) {
        this.baseValue = value;
    }

    public double func_111126_e() {
        return baseValue;
    }
}
