package unnamed;

public class DefaultWeapon extends Weapon {
	public DefaultWeapon(Player player, GameWorld2 world) {
		super(player, world);
		// Only the damage differs from Weapon's defaults.
		this.ammoCost = 1000;
	}
	
	@Override
	public short getId() {
		return 11;
	}
}
