/*
 * Holds one device rule: a brand, an optional model and a decoder type. Its equals and hashCode
 * compare all three fields, so list contains checks treat rules as duplicates only when brand,
 * model and type all match. A null model differs from an empty one.
 */
package com.quatetec.plugin.decode;

import java.util.Objects;

public class DeviceRule {
    private String brand;
    private String model;
    private int type;

    public String getBrand(){
        return brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceRule that = (DeviceRule) o;
        return type == that.type && Objects.equals(brand, that.brand) && Objects.equals(model, that.model);
    }

    @Override
    public int hashCode() {
        return Objects.hash(brand, model, type);
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
