/*
 * Gives subclasses a generic toString built by reflection. For each field declared on the runtime
 * class, it derives a getter name, calls the getter and appends "name:value", with commas between
 * entries. Fields whose names are all upper case, such as constants, are skipped, and so is
 * serialVersionUID.
 */
package com.lenovo.album.mode;

import java.lang.reflect.Field;

public class BaseInfo {
    
    /**
     * Capitalises only the first character and prepends the prefix, so ("get", "filePath") gives
     * "getFilePath".
     */
    private String getMethodName(String prefix, String fieldName)
    {
        String f = fieldName.substring(0, 1).toUpperCase();//获取第一个字符并变大写
        fieldName = f + fieldName.substring(1);//首字母大写后的字段名
        return prefix + fieldName;      //前缀加字段名，如 getXxx / isXxx
    } 
 
    @Override
    public String toString() {
 
        StringBuilder sb = new StringBuilder();
        // Only fields declared on the runtime class itself are read, so fields inherited from
        // superclasses are not printed.
        Field[] fields = this.getClass().getDeclaredFields();//通过反射机制获取类中所有字段数组
 
        if (fields != null)
        {
            int fieldCount = 0;
            int i = 0;
 
            fieldCount = fields.length;
            
            for (Field field : fields)
            {
                i++;
                String fieldName = field.getName();//获取得到字段的名字
                String type = String.valueOf(field.getGenericType()); //字段类型
                if (!fieldName.equals(fieldName.toUpperCase()) && !fieldName.equals("serialVersionUID"))
                {
 
                    String methodName = "";
 
                    if (type.equals("boolean"))
                    {
                        methodName = getMethodName("is", fieldName);//判断字段类型为boolean时的getxx方法
                    }
                    else
                    {
                        methodName = getMethodName("get", fieldName);//非boolean类型时字段getxx
                    }
                    try
                    {
                        Class<?>[] paraClasses = new Class<?>[] {};//方法参数的类型
                        // The getter must be public and take no arguments for getMethod to find
                        // it; if lookup or the call fails, the stack trace is printed and that
                        // field is left out.
                        Object o = this.getClass().getMethod(methodName, paraClasses).invoke(this, new Object[] {});
 
                        sb.append(field.getName() + ":" + o);//所有拼接到sb
                        // i counts every declared field, including skipped ones, so the comma test
                        // depends on the field's position among all declared fields.
                        if (i <= fieldCount - 1)
                        {
                            sb.append(",");
                        }
 
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }
        else
        {
            return super.toString();//字段数组为空时，调用父类方法toString
        }
 
    }


}
