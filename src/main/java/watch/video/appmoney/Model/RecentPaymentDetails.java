/*
 * Holds one recent payment's name, phone, amount and photo as strings, set once in the constructor
 * and only read through the getters afterwards.
 */
package watch.video.appmoney.Model;

public class RecentPaymentDetails {
    private String name, phone, amount, photo;

    public RecentPaymentDetails(String name, String phone, String amount, String photo) {
        this.name = name;
        this.phone = phone;
        this.amount = amount;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAmount() {
        return amount;
    }

    public String getPhoto() {
        return photo;
    }
}
